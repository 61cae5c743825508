package app.invalidation;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import de.evlera.database.WordsDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import encoding.Encoding;
import logging.LogEventDropped;
import mapping.LiveDataMapper;
import messaging.IntentProcessor;
import persistence.EventRowReader;
import persistence.EventStore;
import persistence.PersistedEvent;
import persistence.PersistedEventValue;
import scheduling.Uploader;
import sqlite.SupportDatabase;
import synchronization.SynchronizationGuard;
import tasks.CompletionListener;
import tasks.PendingTask;
import transport.EventInternal;
import transport.TransportContext;

/**
 * kind picks the branch. first and second hold that branch's arguments, cast to the types it
 * expects.
 */
public final class MultiDispatcher implements LiveDataMapper, SynchronizationGuard.CriticalSection, EventStore.StoreFunction, CompletionListener {
	public final int kind;
	public final Object first;
	public final Object second;

	public MultiDispatcher(int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
	}

	@Override
	public final void onComplete(PendingTask task) {
		IntentProcessor processor = (IntentProcessor) this.first;
		Intent intent = (Intent) this.second;
		int counter = IntentProcessor.counter;
		processor.complete(intent);
	}

	@Override
	public final Object apply(Object input) {
		int index = 0;
		switch (this.kind) {
			case 0: {
				UnsupportedOpenHelper.UnsupportedStatement statement = (UnsupportedOpenHelper.UnsupportedStatement) this.first;
				SupportDatabase database = (SupportDatabase) input;
				statement.getClass();
				database.compileStatement(null);
				statement.getClass();
				throw null;
			}
			case 2: {
				EventStore store = (EventStore) this.first;
				TransportContext transportContext = (TransportContext) this.second;
				SQLiteDatabase database = (SQLiteDatabase) input;
				Encoding encoding = EventStore.ENCODING;
				store.getClass();

				ArrayList events = new ArrayList<>();
				// With no stored context id the events query is skipped and the event list stays
				// empty. At most the configured load batch size of rows is read.
				Long contextId = EventStore.getTransportContextId(database, transportContext);
				if (contextId != null) {
					EventStore.tryWithCursor(database.query("events", new String[]{"_id",
				"transport_name",
				"timestamp_ms",
				"uptime_ms",
				"payload_encoding",
				"payload",
				"code",
				"inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(store.config.getLoadBatchSize())), new EventRowReader(store, events, transportContext, 0));
				}

				HashMap metadata = new HashMap<>();
				// Builds an IN list of the loaded ids, with commas between ids only. For example,
				// ids 4, 7 and 9 give "event_id IN (4,7,9)".
				StringBuilder selection = new StringBuilder("event_id IN (");
				for (; index < events.size(); index++) {
					selection.append(((PersistedEvent) events.get(index)).getId());
					if (index < (events.size() - 1)) {
						selection.append(',');
					}
				}
				selection.append(')');
				EventStore.tryWithCursor(database.query("event_metadata", new String[]{"event_id",
				"name",
				"value"}, selection.toString(), null, null, null, null), new RowCollector(1, metadata));
				// Events without metadata keep their original object. The others are rebuilt with
				// their metadata added and replaced at the same position, so order is kept.
				ListIterator iterator = events.listIterator();
				while (iterator.hasNext()) {
					PersistedEvent event = (PersistedEvent) iterator.next();
					if (!metadata.containsKey(event.getId())) {
						continue;
					}

					EventInternal.Builder builder = event.getEvent().toBuilder();
					for (EventStore.Metadata entry : (Set<EventStore.Metadata>) metadata.get(event.getId())) {
						builder.addMetadata(entry.key, entry.value);
					}

					long id = event.getId();
					TransportContext context = event.getTransportContext();
					EventInternal internal = builder.build();
					iterator.set(new PersistedEventValue(id, context, internal));
				}
				return events;
			}
			default: {
				String firstPattern = (String) this.first;
				String secondPattern = (String) this.second;
				Integer value = (Integer) input;
				// Input 0 selects words of length 2 and input 1 words of length 3. Input 2 uses
				// the first pattern, and any other value uses the second.
				return value.intValue() == 0 ? WordsDatabase.dao().getByLength(2)
						: value.intValue() == 1 ? WordsDatabase.dao().getByLength(3)
						: value.intValue() == 2 ? WordsDatabase.dao().getMatching(firstPattern) : WordsDatabase.dao().getMatching(secondPattern);
			}
		}
	}

	@Override
	public final Object reportInvalidPayloads() {
		Uploader uploader = (Uploader) this.first;
		Map payloads = (Map) this.second;
		uploader.getClass();
		for (Map.Entry entry : (Set<Map.Entry>) payloads.entrySet()) {
			uploader.eventStore.recordLogEventDropped(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
		}

		return null;
	}
}
