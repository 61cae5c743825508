package app.dao;

import java.util.Comparator;

public final class WordOrderComparator implements Comparator<Object> {

	/**
	 * Mode 1 compares LongestWordEntity. Any other mode compares WordExplanation.
	 */
	public WordOrderComparator(int mode) {
		this.mode = mode;
	}
	public final int mode;
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		int result;
		switch (mode) {
		case 1: {
		    LongestWordEntity a_o = (LongestWordEntity) obj1;
		    LongestWordEntity b_o = (LongestWordEntity) obj2;
		    // Longer words come first. For equal lengths, the higher gid comes first.
		    result = Integer.compare(b_o.word.length(), a_o.word.length());
		    if (result == 0) {
		    	result = Integer.compare(b_o.gid, a_o.gid);
		    }
			}
			break;
		default: {
		    WordExplanation a_o = (WordExplanation) obj1;
		    WordExplanation b_o = (WordExplanation) obj2;
		    // The default order is ascending by word, and a null word throws.
		    result = a_o.word.compareTo(b_o.word);
			}
		}
		return result;
	}

}
