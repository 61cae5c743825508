package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import de.evlera.database.WordsDatabase;

public final class GamesViewModel extends ViewModel {

  /**
   * getDao() is evaluated once when the view model is built; each new uid switches games to that
   * uid's query.
   */
  public final MutableLiveData<Integer> uid = new MutableLiveData<>();
  /**
   * The finished games of the player in uid; derived from uid only, so set uid rather than this field.
   */
  public final LiveData games = Transformations.switchMap(uid, WordsDatabase.getDao()::observeFinishedGames);

}
