/**
 * Pairs names with RecordTable2 handlers in parallel fixed-size arrays. Handlers are addressed by
 * insertion index, lines are routed to them, and a handler is looked up by a value in its first
 * data row.
 */
public class HandlerTable
{
    public int capacity = 8;          //初期バッファサイズ
    public String names[] = new String[capacity];
    public RecordTable2 handlers[] = new RecordTable2[capacity];
    private int count = 0;
    public HandlerTable(){}

    public void add(String key, RecordTable2 value)
    {
        // The arrays double when full, so count never exceeds capacity.
        if (count == capacity)
        {
            capacity *= 2;
            names = java.util.Arrays.copyOf(names, capacity);
            handlers = java.util.Arrays.copyOf(handlers, capacity);
        }
        names[count] = key;
        handlers[count] = value;
        if (count < capacity)
            count++;
    }

    public void dispatch(int th, String line)
    {
        // An index at or beyond count is silently ignored. Each line is wrapped as a one-element
        // record.
        if (th < count)
        {
            String [] lines = new String[1];
            lines[0] = line;
            handlers[th].addRecord(lines);
        }
    }

    public int indexOf(String name)
    {
        int k=0;
        for (int i=0; i<count; i++)
        {
            k=handlers[i].getRecordCount();
            for (int j=0; j<k; j++)
            {
                // Compares only row 0 of each handler's data, and the first handler containing
                // name wins.
                if ( name.equals(handlers[i].data[0][j]))
                    return i;
            }
        }

        return -1;
    }

    public int size()
    {
        return count;
    }
}
