/*
 * Turns a progress number into percent text: progressText comes from progress through
 * JsonConverters.transformLiveData with a lambda that formats 42 as "42%".
 */
package viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Locale;

import app.util.JsonConverters;

public final class ProgressViewModel extends ViewModel {

  public final MutableLiveData<Integer> progress = new MutableLiveData<>();
  public final MediatorLiveData progressText = JsonConverters.transformLiveData(progress, val -> String.format(Locale.ENGLISH, "%d%%", val));

}
