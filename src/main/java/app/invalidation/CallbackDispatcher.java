package app.invalidation;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import app.ui.ClickHandler;
import adapters.GameListAdapter;
import app.dao.GameState;
import encoding.Encoding;
import app.ui3.ResultClickListener;
import fragments.ResultsFragment;
import app.ui3.StartFragment;
import app.ui3.WordItemClickListener;
import items.GameItem;
import logging.LogEventDropped;
import mapping.LiveDataMapper;
import messaging.RpcClient;
import persistence.EventStore;
import sqlite.SupportDatabase;
import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.RpcResponseHandler;
import viewmodel.GameViewModel;

/**
 * Shared callback for several call sites. kind selects the branch, and target is cast to whatever
 * that branch expects.
 */
public final class CallbackDispatcher implements LiveDataMapper, EventStore.StoreFunction, RpcResponseHandler, CompletionListener, androidx.lifecycle.q_2 {

	public final int kind;

	public final Object target;

	public CallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onComplete(PendingTask task) {
		// Cancels the scheduled future without interrupting it if it is already running.
		Object future = this.target;
		((ScheduledFuture) future).cancel(false);
	}


	@Override
	public final Object apply(Object input) {
		switch (this.kind) {
			case 0: {
				String sql = (String) this.target;
				((SupportDatabase) input).execSQL(sql);
				return null;
			}
			default: {
				// Each row gives a dropped count in column 0 and a log source in column 1. Each is
				// recorded as dropped after max retries.
				EventStore store = (EventStore) this.target;
				Cursor cursor = (Cursor) input;
				Encoding encoding = EventStore.ENCODING;
				store.getClass();
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					String logSource = cursor.getString(1);
					store.recordLogEventDropped(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, logSource);
				}
				return null;
			}
		}
	}

	@Override
	public final Object getToken(PendingTask task) {
		try {
			((RpcClient) this.target).getClass();
			Bundle bundle = (Bundle) task.getResult(IOException.class);
			// Falls back to the unregistered field when registration_id is missing. A null bundle,
			// an error field, or neither field all end in an IOException, and "RST" becomes
			// INSTANCE_ID_RESET.
			if (bundle == null) {
				throw new IOException("SERVICE_NOT_AVAILABLE");
			}
			String token = bundle.getString("registration_id");
			if (token == null) {
				token = bundle.getString("unregistered");
				if (token == null) {
					String error = bundle.getString("error");
					if ("RST".equals(error)) {
						throw new IOException("INSTANCE_ID_RESET");
					}
					if (error != null) {
						throw new IOException(error);
					}
					Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
					throw new IOException("SERVICE_NOT_AVAILABLE");
				}
			}
			return token;
		} catch (Throwable thrown) {
			// Rethrows the original throwable unchanged, without wrapping it.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final void e(Object result) {
		switch (this.kind) {
			case 6: {
				MainActivity activity = (MainActivity) this.target;
				Integer value = (Integer) result;
				// The pending action runs once and is cleared afterwards. While the database is
				// still initializing, it is left in place for a later call.
				if (!WordsDatabase.initializing) {
					Runnable pendingAction = activity.pendingAction;
					if (pendingAction != null) {
						pendingAction.run();
						activity.pendingAction = null;
					}
				} else {
					int unset = MainActivity.UNSET;
					activity.getClass();
				}
				return;
			}
			case 7: {
				StartFragment fragment = (StartFragment) this.target;
				List games = (List) result;
				ArrayList items = fragment.items;
				// Keeps only the last itemCount entries before rebuilding, so itemCount must not
				// exceed the list size. For example, 12 items with itemCount 3 leaves the final 3.
				items.subList(0, items.size() - fragment.itemCount).clear();
				if (games != null) {
					ArrayList ongoing = new ArrayList<>();
					ArrayList waiting = new ArrayList<>();
					ArrayList won = new ArrayList<>();
					ArrayList drawn = new ArrayList<>();
					ArrayList lost = new ArrayList<>();
					for (GameState game : (List<GameState>) games) {
						// Unfinished games split on move counts: played1 <= played2 goes to
						// ongoing, otherwise to waiting. Finished games whose state1 is not won,
						// draw or lost are dropped.
						if (game.finished == 0) {
							if (game.played1 <= game.played2) {
								ongoing.add(game);
							} else {
								waiting.add(game);
							}
							continue;
						}
						switch (game.state1) {
							case "won":
								won.add(game);
								break;
							case "draw":
								drawn.add(game);
								break;
							case "lost":
								lost.add(game);
								break;
							default:
								break;
						}
					}
					// Sections are inserted at the front, so they end up in reverse order
					if (lost.size() > 0) {
						// Each game is inserted at index 0, so games within a section also end up
						// in reverse of their input order, below the section header.
						for (GameState game : (ArrayList<GameState>) lost) {
							fragment.items.add(0, new GameItem(fragment.Q(), game, new ResultClickListener(0, fragment, game)));
						}
						fragment.items.add(0, fragment.lostHeader);
					}
					if (drawn.size() > 0) {
						for (GameState game : (ArrayList<GameState>) drawn) {
							fragment.items.add(0, new GameItem(fragment.Q(), game, new WordItemClickListener(0, fragment, game)));
						}
						fragment.items.add(0, fragment.drawHeader);
					}
					if (won.size() > 0) {
						for (GameState game : (ArrayList<GameState>) won) {
							fragment.items.add(0, new GameItem(fragment.Q(), game, new ClickHandler(1, fragment, game)));
						}
						fragment.items.add(0, fragment.wonHeader);
					}
					if (waiting.size() > 0) {
						for (GameState game : (ArrayList<GameState>) waiting) {
							fragment.items.add(0, new GameItem(fragment.Q(), game, new ResultClickListener(1, fragment, game)));
						}
						fragment.items.add(0, fragment.waitingHeader);
					}
					// Ongoing is inserted last, so it ends up first, above waiting, won, draw and
					// lost.
					if (ongoing.size() > 0) {
						for (GameState game : (ArrayList<GameState>) ongoing) {
							fragment.items.add(0, new GameItem(fragment.Q(), game, new WordItemClickListener(1, fragment, game)));
						}
						fragment.items.add(0, fragment.ongoingHeader);
					}
				}
				if (fragment.recyclerView.getAdapter() != null) {
					fragment.recyclerView.getAdapter().b_4.b();
				}
				return;
			}
			case 8: {
				ResultsFragment fragment = (ResultsFragment) this.target;
				List games = (List) result;
				GameListAdapter adapter = (GameListAdapter) fragment.recyclerView.getAdapter();
				adapter.games = games;
				// Sorting happens in place after the list is assigned to the adapter, so the
				// adapter and the caller both see the sorted order.
				Collections.sort(games, adapter.comparator);
				adapter.differ.b(games);
				return;
			}
			default: {
				GameViewModel model = (GameViewModel) this.target;
				List games = (List) result;
				// Picks the game whose gid equals scoreLive.d(). If games is null, scoreLive.d()
				// is null or no gid matches, currentWord is set to null.
				if (games != null && model.scoreLive.d() != null) {
					Iterator iterator = games.iterator();
					GameState game;
					do {
						if (!iterator.hasNext()) {
							model.currentWord.j(null);
							return;
						}
						game = (GameState) iterator.next();
					} while (model.scoreLive.d().intValue() != game.gid);
					// Words are extracted only for unfinished games, before the game is published.
					if (game.finished == 0) {
						game.extractWords();
					}
					model.currentWord.j(game);
					return;
				}
				model.currentWord.j(null);
				return;
			}
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
