package app.dao;

import java.util.Comparator;

/**
 * Highest elo comes first. For equal elo, the higher uid comes first, so the order is fixed for
 * distinct players.
 */
public final class ScoreDescComparator implements Comparator<Object> {

	@Override
	public final int compare(final Object obj1, final Object obj2) {
		TopPlayer a_o = (TopPlayer) obj1;
		TopPlayer b_o = (TopPlayer) obj2;
		int result = Integer.compare(b_o.elo, a_o.elo);
		if (result == 0) {
			result = Integer.compare(b_o.uid, a_o.uid);
		}
		return result;
	}

}
