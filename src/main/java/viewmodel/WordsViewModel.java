package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import de.evlera.database.WordsDatabase;

public final class WordsViewModel extends ViewModel {

  /**
   * getDao() is evaluated once when the view model is built; each new uid switches words to that
   * uid's query.
   */
  public final MutableLiveData<Integer> uid = new MutableLiveData<>();
  /**
   * The longest words of the player in uid; derived from uid only, so set uid rather than this field.
   */
  public final LiveData words = Transformations.switchMap(uid, WordsDatabase.getDao()::observeLongestWords);

}
