package app.invalidation;

import androidx.arch.core.util.Function;

import de.evlera.database.WordsDatabase;

/**
 * One mapper type serves several callbacks. kind picks the branch, and any kind other than 5
 * looks up the words with that number of letters.
 */
public final class FunctionDispatcher implements Function {
	public final int kind;

	public FunctionDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object input) {
		switch (this.kind) {
			case 5:
				String word = (String) input;
				return WordsDatabase.getDao().findExplanation(word);
			default:
				Integer length = (Integer) input;
				return WordsDatabase.getDao().observeWordsByLength(length);
		}
	}
}
