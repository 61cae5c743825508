/*
 * Handles LiveData updates and a Function mapping for several screens. apply maps a game id to the
 * DAO's chat query for every kind. In onChanged, kind 4 posts a stats request through the
 * application's shared OkHttp client, and the dialog's own callback handles the reply. Kind 5
 * shows download progress and kind 6 shows a dictionary lookup result. Any other kind puts a rank
 * badge on the start screen's top-players item.
 */
package app.invalidation;

import android.graphics.Color;
import android.text.TextUtils;

import app.dao.PlayerConfig;
import app.dao.WordsDao;
import app.game.GameApplication;
import app.game.JsonUtils;
import app.ui2.PlayerDialog;
import app.ui3.DownloadFragment;
import app.ui3.FindWordFragment;
import app.ui3.StartFragment;
import de.wortefarbers.R;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * One callback object for several interfaces, selected by kind where a method has a switch.
 */
public final class UiUpdateCallback implements androidx.arch.core.util.Function, androidx.lifecycle.Observer {
    /**
     * The kind chooses the onChanged branch and fixes which type target must be.
     */
    public final int kind;
    /**
     * The target is cast per branch, so it must match the kind given to the constructor.
     */
    public final Object target;

    public UiUpdateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object input) {
        switch (this.kind) {
            default:
                return ((WordsDao) this.target).observeChats((Integer) input);
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object input) {
        // The branches share this value: kind 4 stores the config's uid in it and kind 5 stores
        // the progress. It stays 0 when the progress is null.
        int value = 0;
        switch (this.kind) {
            case 4:
                PlayerDialog playerDialog = (PlayerDialog) this.target;
                PlayerConfig playerConfig = (PlayerConfig) input;
                // The assignment runs only when the config is non-null, and a uid of 0 or below
                // sends nothing.
                if (playerConfig != null && (value = playerConfig.uid) > 0) {
                    GameApplication gameApplication = GameApplication.instance;
                    String statsUrl = JsonUtils.statsUrl;
                    int uid = playerDialog.uid;
                    Callback callback = playerDialog.onResponseCallback;
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    // uid comes from the dialog and viewer from the observed config, so a config
                    // uid of 7 posts viewer=7.
                    formBuilder.add("uid", String.valueOf(uid));
                    formBuilder.add("viewer", String.valueOf(value));
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(statsUrl);
                    requestBuilder.post(formBuilder.build());
                    Request request = requestBuilder.build();
                    // enqueue returns at once; the response is delivered later to the dialog's
                    // callback, not here.
                    gameApplication.httpClient.newCall(request).enqueue(callback);
                    return;
                }
                return;
            case 5:
                DownloadFragment downloadFragment = (DownloadFragment) this.target;
                Integer progress = (Integer) input;
                if (progress != null) {
                    value = progress.intValue();
                }
                // A progress of 42 sets both the text and the bar to 42. A null progress shows 0.
                downloadFragment.statusText.setText(String.valueOf(value));
                downloadFragment.progressBar.setProgress(value);
                return;
            case 6:
                FindWordFragment findWordFragment = (FindWordFragment) this.target;
                String description = (String) input;
                // Any non-null description counts as a word found. An empty description falls back
                // to the generic found message.
                if (description != null) {
                    findWordFragment.resultView.setChecked(true);
                    findWordFragment.resultView.setTextColor(findWordFragment.greenColor);
                    findWordFragment.resultView.setCheckMarkDrawable(findWordFragment.thumbUpIcon);
                    findWordFragment.addButton.setEnabled(false);
                    findWordFragment.removeButton.setEnabled(true);
                    if (TextUtils.isEmpty(description)) {
                        findWordFragment.resultView.setText(R.string.word_found_in_dictionary);
                        return;
                    } else {
                        findWordFragment.resultView.setText(description);
                        return;
                    }
                }
                // A null description means the word is missing, which turns the result red and
                // enables adding instead of removing.
                findWordFragment.resultView.setChecked(true);
                findWordFragment.resultView.setText(R.string.word_missing_in_dictionary);
                findWordFragment.resultView.setTextColor(findWordFragment.redColor);
                findWordFragment.resultView.setCheckMarkDrawable(findWordFragment.thumbDownIcon);
                findWordFragment.addButton.setEnabled(true);
                findWordFragment.removeButton.setEnabled(false);
                return;
            default:
                StartFragment startFragment = (StartFragment) this.target;
                PlayerConfig playerConfig2 = (PlayerConfig) input;
                // The uid and elo must both be positive. Otherwise the item keeps whatever icon it
                // had.
                if (playerConfig2 != null && playerConfig2.uid > 0 && playerConfig2.elo > 0) {
                    // The badge shows the rank derived from elo, drawn in dark gray.
                    startFragment.topPlayersItem.icon = JsonUtils.createBadge(startFragment.requireContext(), JsonUtils.eloRank(playerConfig2.elo), Color.DKGRAY);
                    // The adapter may not be set yet. When it is, a full refresh redraws the item
                    // so the new icon appears.
                    if (startFragment.recyclerView.getAdapter() != null) {
                        startFragment.recyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
