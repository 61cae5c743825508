/*
 * The constructor reads two string resources, keeps the last character of each and passes both to
 * a MultiDispatcher. Transformations.switchMap then rebuilds rareLetterLive from that dispatcher
 * whenever letterLive changes.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.wortefarbers.R;
import app.invalidation.MultiDispatcher;

public final class RareLetterViewModel extends AndroidViewModel {

  public final MutableLiveData<Integer> letterLive = new MutableLiveData<>();
  public final LiveData rareLetterLive;

  public RareLetterViewModel(final Application app) {
    super(app);
    final String letter1 = app.getString(R.string.rare_letter_1);
    final String letter2 = app.getString(R.string.rare_letter_2);
    // substring(length - 1) keeps only the final character, e.g. "xy" becomes "y"; an empty
    // resource would throw.
    final String text1 = letter1.substring(letter1.length() - 1);
    final String text2 = letter2.substring(letter2.length() - 1);
    rareLetterLive = Transformations.switchMap(letterLive, new MultiDispatcher(4, text1, text2));
  }

}
