/*
 * Sorts TopPlayers highest elo first and breaks ties by higher uid first, so elo 1600 precedes
 * 1500.
 */
package app.dao;

import java.util.Comparator;

public final class ScoreDescComparator implements Comparator<Object> {

	@Override
	public final int compare(final Object obj1, final Object obj2) {
		TopPlayer first = (TopPlayer) obj1;
		TopPlayer second = (TopPlayer) obj2;
		int result = Integer.compare(second.elo, first.elo);
		if (result == 0) {
			result = Integer.compare(second.uid, first.uid);
		}
		return result;
	}

}
