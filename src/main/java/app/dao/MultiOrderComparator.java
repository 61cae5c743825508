package app.dao;

import java.util.Comparator;

public final class MultiOrderComparator implements Comparator<Object> {


	/**
	 * Mode 0 compares Game, mode 1 compares TopPlayer, and any other mode compares
	 * WordExplanation.
	 */
	public MultiOrderComparator(int mode) {
		this.mode = mode;
	}
	public final int mode;
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		int result;
		switch (mode) {
		case 1: {
		    TopPlayer a_o = (TopPlayer) obj1;
		    TopPlayer b_o = (TopPlayer) obj2;
		    // Lower elo comes first, and ties go to the lower uid.
		    result = Integer.compare(a_o.elo, b_o.elo);
		    if (result == 0) {
		    	result = Integer.compare(a_o.uid, b_o.uid);
		    }
			}
			break;
		case 0: {
		    Game a_o = (Game) obj1;
		    Game b_o = (Game) obj2;
		    // A larger stamp comes first, so the newest games lead.
		    result = Long.compare(b_o.stamp, a_o.stamp);
			}
			break;
		default: {
		    WordExplanation a_o = (WordExplanation) obj1;
		    WordExplanation b_o = (WordExplanation) obj2;
		    // Words are sorted in descending order.
		    result = b_o.word.compareTo(a_o.word);
			}
		}
		return result;
	}

}
