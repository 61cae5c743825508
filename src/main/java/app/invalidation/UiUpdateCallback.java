package app.invalidation;

import android.content.Intent;
import android.database.Cursor;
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
import format.Tag;
import functions.LiveDataMapper;
import http.FormBody;
import http.HttpCallback;
import http.HttpRequest;
import messaging.IntentDispatcher;
import persistence.Queries;
import tasks.OnCompleteListener;
import tasks.Task;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One callback object for several interfaces, selected by kind where a method has a switch.
 * onComplete ignores kind and always treats target as an Intent.
 */
public final class UiUpdateCallback implements LiveDataMapper, Queries.Mapper, OnCompleteListener, androidx.lifecycle.Observer {
    public final int kind;
    public final Object target;

    public UiUpdateCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // The intent is dispatched whatever the task's outcome.
        IntentDispatcher.dispatch((Intent) this.target);
    }

    @Override // functions.LiveDataMapper
    public final Object apply(Object input) {
        switch (this.kind) {
            case 1:
                Map map = (Map) this.target;
                Cursor cursor = (Cursor) input;
                Tag tag = Queries.tag;
                // Groups rows by column 0 into sets of entries built from columns 1 and 2. The id
                // is boxed to Long, so the map's keys are Long. The map is filled in place and the
                // method returns null.
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    Set set = (Set) map.get(id);
                    if (set == null) {
                        set = new HashSet();
                        map.put(id, set);
                    }
                    String key = cursor.getString(1);
                    String value = cursor.getString(2);
                    set.add(new Queries.Entry(key, value));
                }
                return null;
            default:
                return ((WordsDao) this.target).observeChats((Integer) input);
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object input) {
        int value = 0;
        switch (this.kind) {
            case 4:
                PlayerDialog playerDialog = (PlayerDialog) this.target;
                PlayerConfig playerConfig = (PlayerConfig) input;
                String dialogTag = PlayerDialog.TAG;
                playerDialog.getClass();
                // A request is sent only for a config with a positive uid. That uid goes out as
                // "viewer", next to the dialog's own uid. enqueue runs asynchronously, and the
                // reply goes to the dialog's callback.
                if (playerConfig != null && (value = playerConfig.uid) > 0) {
                    GameApplication gameApplication = GameApplication.instance;
                    String endpoint = JsonUtils.endpoint;
                    int uid = playerDialog.uid;
                    HttpCallback callback = playerDialog.onResponseCallback;
                    gameApplication.getClass();
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    formBuilder.add("uid", String.valueOf(uid));
                    formBuilder.add("viewer", String.valueOf(value));
                    HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
                    requestBuilder.url(endpoint);
                    requestBuilder.post(formBuilder.build());
                    HttpRequest request = requestBuilder.build();
                    gameApplication.client.newCall(request).enqueue(callback);
                    return;
                }
                return;
            case 5:
                DownloadFragment downloadFragment = (DownloadFragment) this.target;
                Integer progress = (Integer) input;
                // A null progress shows and sets 0.
                if (progress != null) {
                    int initial = DownloadFragment.INITIAL;
                    downloadFragment.getClass();
                    value = progress.intValue();
                }
                downloadFragment.statusText.setText(String.valueOf(value));
                downloadFragment.progressBar.setProgress(value);
                return;
            case 6:
                FindWordFragment findWordFragment = (FindWordFragment) this.target;
                String description = (String) input;
                // A non-null description means the word was found; an empty one shows the generic
                // found text. Null means missing. The two branches set opposite enabled states on
                // the add and remove buttons.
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
                int initialValue = StartFragment.initialValue;
                startFragment.getClass();
                // The badge changes only when both uid and elo are positive. The adapter refresh
                // is skipped when no adapter is attached.
                if (playerConfig2 != null && playerConfig2.uid > 0 && playerConfig2.elo > 0) {
                    startFragment.topPlayersItem.icon = JsonUtils.createBadge(startFragment.Q(), JsonUtils.eloRank(playerConfig2.elo), -12303292);
                    if (startFragment.recyclerView.getAdapter() != null) {
                        startFragment.recyclerView.getAdapter().b_4.b();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
