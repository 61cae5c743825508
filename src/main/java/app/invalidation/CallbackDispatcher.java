/*
 * Observer whose kind picks one of three reactions to a new value. Kind 6 runs and clears a
 * MainActivity's pending action once WordsDatabase is not initializing. Kind 7 rebuilds a
 * StartFragment's item list, grouping the games into sections with headers, then refreshes the
 * adapter. Any other kind finds the game whose gid matches a GameViewModel's gameId and publishes
 * it. target is cast to the type each branch needs, so a kind paired with the wrong target throws
 * ClassCastException.
 */
package app.invalidation;

import de.evlera.MainActivity;
import de.evlera.database.WordsDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.ClickHandler;
import app.dao.GameState;
import app.ui3.ResultClickListener;
import app.ui3.StartFragment;
import app.ui3.WordItemClickListener;
import items.GameItem;
import viewmodel.GameViewModel;

public final class CallbackDispatcher implements androidx.lifecycle.Observer {

	public final int kind;

	public final Object target;

	public CallbackDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onChanged(Object result) {
		switch (this.kind) {
			case 6: {
				MainActivity activity = (MainActivity) this.target;
				// While the database is initializing, the action stays pending so a later change
				// can run it.
				if (!WordsDatabase.initializing) {
					Runnable pendingAction = activity.pendingAction;
					if (pendingAction != null) {
						pendingAction.run();
						// Cleared only after run returns, so an action that throws stays pending.
						activity.pendingAction = null;
					}
				}
				return;
			}
			case 7: {
				StartFragment fragment = (StartFragment) this.target;
				List games = (List) result;
				ArrayList items = fragment.items;
				// Keeps only the last itemCount entries and drops the game rows from the previous
				// call; with size 12 and itemCount 3, indices 0 to 8 are removed. An itemCount
				// above size makes subList throw.
				items.subList(0, items.size() - fragment.itemCount).clear();
				if (games != null) {
					ArrayList ongoing = new ArrayList<>();
					ArrayList waiting = new ArrayList<>();
					ArrayList won = new ArrayList<>();
					ArrayList drawn = new ArrayList<>();
					ArrayList lost = new ArrayList<>();
					for (GameState game : (List<GameState>) games) {
						// Unfinished games are split by their counts: played1 3 with played2 3 is
						// ongoing, and 4 with 3 is waiting.
						if (game.finished == 0) {
							if (game.played1 <= game.played2) {
								ongoing.add(game);
							} else {
								waiting.add(game);
							}
							continue;
						}
						// Any other state1 value leaves a finished game out of every section.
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
						for (GameState game : (ArrayList<GameState>) lost) {
							// Inserting at 0 also reverses the order within each section: lost
							// games A then B end up as header, B, A.
							fragment.items.add(0, new GameItem(fragment.requireContext(), game, new ResultClickListener(0, fragment, game)));
						}
						fragment.items.add(0, fragment.lostHeader);
					}
					if (drawn.size() > 0) {
						for (GameState game : (ArrayList<GameState>) drawn) {
							fragment.items.add(0, new GameItem(fragment.requireContext(), game, new WordItemClickListener(0, fragment, game)));
						}
						fragment.items.add(0, fragment.drawHeader);
					}
					if (won.size() > 0) {
						for (GameState game : (ArrayList<GameState>) won) {
							fragment.items.add(0, new GameItem(fragment.requireContext(), game, new ClickHandler(1, fragment, game)));
						}
						fragment.items.add(0, fragment.wonHeader);
					}
					if (waiting.size() > 0) {
						for (GameState game : (ArrayList<GameState>) waiting) {
							fragment.items.add(0, new GameItem(fragment.requireContext(), game, new ResultClickListener(1, fragment, game)));
						}
						fragment.items.add(0, fragment.waitingHeader);
					}
					if (ongoing.size() > 0) {
						for (GameState game : (ArrayList<GameState>) ongoing) {
							fragment.items.add(0, new GameItem(fragment.requireContext(), game, new WordItemClickListener(1, fragment, game)));
						}
						// Ongoing goes in last, so the final order is ongoing, waiting, won, draw,
						// lost, then the kept tail.
						fragment.items.add(0, fragment.ongoingHeader);
					}
				}
				// With no adapter attached yet, the list is still updated, just not redrawn.
				if (fragment.recyclerView.getAdapter() != null) {
					fragment.recyclerView.getAdapter().notifyDataSetChanged();
				}
				return;
			}
			default: {
				GameViewModel model = (GameViewModel) this.target;
				List games = (List) result;
				// Picks the game whose gid equals gameId. If games is null, gameId
				// is null or no gid matches, game is set to null.
				if (games != null && model.gameId.getValue() != null) {
					Iterator iterator = games.iterator();
					GameState game;
					do {
						if (!iterator.hasNext()) {
							model.game.setValue(null);
							return;
						}
						game = (GameState) iterator.next();
					} while (model.gameId.getValue().intValue() != game.gid);
					// Only unfinished games get extractWords before being published.
					if (game.finished == 0) {
						game.extractWords();
					}
					model.game.setValue(game);
					return;
				}
				model.game.setValue(null);
				return;
			}
		}
	}
}
