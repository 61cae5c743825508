/*
 * Exposes the database's top-player list as LiveData, obtained once when the view model is
 * created.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.dao.TopPlayer;
import de.evlera.database.WordsDatabase;

import java.util.List;

public final class AllWordsViewModel extends ViewModel {

  public final LiveData<List<TopPlayer>> topPlayersLive = WordsDatabase.getDao().observeTop();

}
