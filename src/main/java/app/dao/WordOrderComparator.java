/*
 * Orders word records by mode. 1 puts longer LongestWordEntity words first and breaks ties by
 * higher gid. Any other value sorts WordExplanations alphabetically with String.compareTo, which
 * is case-sensitive.
 */
package app.dao;

import java.util.Comparator;

public final class WordOrderComparator implements Comparator<Object> {

	public WordOrderComparator(int mode) {
		this.mode = mode;
	}
	public final int mode;
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		int result;
		switch (mode) {
		case 1: {
		    LongestWordEntity first = (LongestWordEntity) obj1;
		    LongestWordEntity second = (LongestWordEntity) obj2;
		    // Lengths 7 and 5 put the 7-letter word first.
		    result = Integer.compare(second.word.length(), first.word.length());
		    if (result == 0) {
		    	result = Integer.compare(second.gid, first.gid);
		    }
			}
			break;
		default: {
		    WordExplanation first = (WordExplanation) obj1;
		    WordExplanation second = (WordExplanation) obj2;
		    result = first.word.compareTo(second.word);
			}
		}
		return result;
	}

}
