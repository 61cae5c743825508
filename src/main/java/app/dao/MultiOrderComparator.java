/*
 * Orders three kinds of objects chosen by mode. 0 sorts Games newest stamp first, 1 sorts
 * TopPlayers by ascending elo and then ascending uid, and any other value sorts WordExplanations
 * by word in reverse order. Both arguments must have the type the mode expects, or the cast throws
 * ClassCastException.
 */
package app.dao;

import java.util.Comparator;

public final class MultiOrderComparator implements Comparator<Object> {


	public MultiOrderComparator(int mode) {
		this.mode = mode;
	}
	public final int mode;
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		int result;
		switch (mode) {
		case 1: {
		    TopPlayer first = (TopPlayer) obj1;
		    TopPlayer second = (TopPlayer) obj2;
		    result = Integer.compare(first.elo, second.elo);
		    if (result == 0) {
		    	result = Integer.compare(first.uid, second.uid);
		    }
			}
			break;
		case 0: {
		    Game first = (Game) obj1;
		    Game second = (Game) obj2;
		    result = Long.compare(second.stamp, first.stamp);
			}
			break;
		default: {
		    WordExplanation first = (WordExplanation) obj1;
		    WordExplanation second = (WordExplanation) obj2;
		    result = second.word.compareTo(first.word);
			}
		}
		return result;
	}

}
