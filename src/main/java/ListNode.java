/**
 * ListNodeクラスは、リストの要素を構成するクラスです。
 */
public class ListNode {
    /** 値（注：nullもあり得る） */
    Object value;
    ListNode next;          //ListNode
    ListNode previous;      //ListNode

    /**
     * コンストラクタ
     */
    ListNode() {}
}
