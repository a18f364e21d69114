/*
 * Observable holding an int count; each setCount marks it changed and notifies observers with the
 * new value.
 */
import java.util.Observable;

/**
 * include a counter in a Observable model
 * 
 */
public class CounterModel extends Observable {
	/**
	 * counter value
	 */
	private int count = 0;

	public synchronized void setCount(int c) {
		count = c;
		setChanged();
		notifyObservers(new Integer(count));
	}
}
