package app.invalidation;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.firebase.FirebaseCommonRegistrar;

import de.evlera.database.WordsDatabase;

import java.util.ArrayList;

import encoding.Encoding;
import app.ui3.FindWordFragment;
import mapping.LiveDataMapper;
import persistence.EventStore;
import priority.PriorityMapping;
import sqlite.SqlStatement;
import sqlite.SupportDatabase;
import transport.TransportContext;
import transport.TransportContextValue;
import version.VersionComponent;

/**
 * One mapper type serves several callbacks. kind picks the branch, and any kind other than 0, 1, 2
 * or 5 looks up a word by number.
 */
public final class FunctionDispatcher implements LiveDataMapper, EventStore.StoreFunction, VersionComponent.VersionExtractor {
	public final int kind;

	public FunctionDispatcher(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object apply(Object input) {
		switch (this.kind) {
			case 0:
				return ((SupportDatabase) input).isReadOnly();
			case 1:
				return ((SqlStatement) input).executeUpdateDelete();
			case 2:
				// Builds one transport context per row. Column 1 is the backend name, column 2 the
				// priority value and column 3 the Base64 extras, which stay null when the column
				// is null.
				Cursor cur = (Cursor) input;
				Encoding encoding = EventStore.ENCODING;
				ArrayList output = new ArrayList<>();
				while (cur.moveToNext()) {
					TransportContextValue.Builder builder = TransportContext.builder();
					builder.setBackendName(cur.getString(1));
					builder.setPriority(PriorityMapping.valueOf(cur.getInt(2)));
					String extras = cur.getString(3);
					builder.extras = extras == null ? null : Base64.decode(extras, 0);
					output.add(builder.build());
				}
				return output;
			case 5:
				String word = (String) input;
				int initial = FindWordFragment.INITIAL;
				return WordsDatabase.dao().searchWords(word);
			default:
				Integer number = (Integer) input;
				return WordsDatabase.dao().getByNumber(number);
		}
	}

	@Override
	public final String extract(Context ctx) {
		return FirebaseCommonRegistrar.a(ctx);
	}
}
