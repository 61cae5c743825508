/*
 * Keeps a mutable count and a countText built from it by JsonConverters.transformLiveData with a
 * FunctionDispatcher; setting count is the only input.
 */
package viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.invalidation.FunctionDispatcher;
import app.util.JsonConverters;

public final class CounterViewModel extends ViewModel {

  public final MutableLiveData<Integer> count = new MutableLiveData<>();
  public final MediatorLiveData countText = JsonConverters.transformLiveData(count, new FunctionDispatcher(6));

}
