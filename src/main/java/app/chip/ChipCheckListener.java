/*
 * Passes a chip's checked-state change first to the check group controller stored on the chip,
 * then to the chip's own internal listener. Checking asks the group to check the chip, and
 * unchecking asks it to uncheck the chip using the group's selectionRequired flag. The group is
 * notified only when that call returns true. Either half is skipped when its holder or listener
 * field is null.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import app.checkable.CheckGroupController;
import app.checkable.CheckGroupState;
import app.checkable.CheckableHelper;

public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Chip chip = this.chip;
        CheckableHelper.CheckableTagHolder<Chip> tagHolder = chip.onCheckedStateChangeListener;
        if (tagHolder != null) {
            // The tag holder is cast to CheckGroupController, so a holder of any other type fails
            // here with ClassCastException.
            CheckGroupController controller = (CheckGroupController) (Object) tagHolder;
            controller.getClass();
            if (isChecked) {
                if (controller.group.check(chip)) {
                    controller.group.notifyCheckedChanged();
                }
            } else {
                CheckGroupState state = controller.group;
                // The group's selectionRequired flag is passed in, so whether the uncheck takes
                // effect may depend on it.
                if (state.uncheck(chip, state.selectionRequired)) {
                    controller.group.notifyCheckedChanged();
                }
            }
        }

        // Runs after group handling, whether or not a controller was present.
        CompoundButton.OnCheckedChangeListener listener = this.chip.onCheckedChangeListenerInternal;
        if (listener != null) {
            listener.onCheckedChanged(button, isChecked);
        }
    }
}
