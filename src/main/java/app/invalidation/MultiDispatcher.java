/*
 * Maps an integer selection to a query on the words DAO and uses the two stored strings as search
 * patterns.
 */
package app.invalidation;

import androidx.arch.core.util.Function;

import de.evlera.database.WordsDatabase;

public final class MultiDispatcher implements Function {
	public final int kind;
	public final Object first;
	public final Object second;

	public MultiDispatcher(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final Object apply(Object input) {
		switch (this.kind) {
			// Every kind takes this branch.
			default: {
				String firstPattern = (String) this.first;
				String secondPattern = (String) this.second;
				Integer value = (Integer) input;
				// 0 observes words of length 2 and 1 of length 3; 2 searches with first, and any
				// other value, such as 3 or -1, searches with second. A null input throws on
				// unboxing.
				return value.intValue() == 0 ? WordsDatabase.getDao().observeWordsByLength(2)
						: value.intValue() == 1 ? WordsDatabase.getDao().observeWordsByLength(3)
						: value.intValue() == 2 ? WordsDatabase.getDao().searchWords(firstPattern) : WordsDatabase.getDao().searchWords(secondPattern);
			}
		}
	}
}
