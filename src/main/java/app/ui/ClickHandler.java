/*
 * Runs one of two click actions, chosen by kind, and casts target and payload to what that action
 * needs. Kind 0 takes a FinishedGamesAdapter and a Game and shows the second player through the
 * adapter's activity. Any other kind takes a StartFragment and a GameState and makes the hosting
 * MainActivity display that game id.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.dao.Game;
import app.dao.GameState;
import app.ui3.StartFragment;

import de.evlera.MainActivity;

public final class ClickHandler implements View.OnClickListener
{
   public final int kind;
   public final Object target;
   public final Object payload;

   public ClickHandler(int kind, Object target, Object payload)
   {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public void onClick(View view)
   {
      // kind selects the click action to run
      switch (kind) {
      case 0:
         final FinishedGamesAdapter adapter = (FinishedGamesAdapter) target;
         final Game game = (Game) payload;
         // TextUtils.isEmpty treats null and "" alike, so either value makes the click do nothing.
         if (!TextUtils.isEmpty(game.given2)) {
            adapter.activity.showPlayer(game.player2, game.elo2, game.given2, game.photo2);
         }
         break;
      default:
         // Every kind but 0 lands here; requireActivity throws if the fragment is not attached.
         final androidx.fragment.app.Fragment fragment = (StartFragment) target;
         final GameState state = (GameState) payload;
         ((MainActivity) fragment.requireActivity()).setDisplayedGid(state.gid);
         break;
      }
   }
}
