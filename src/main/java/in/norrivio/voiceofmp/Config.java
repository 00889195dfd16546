package in.norrivio.voiceofmp;

import android.content.Context;

import com.talnono.voiceofmp.Prefs;

/**
 * Remembers the polls already voted on, by q_id, in the preferences.
 */
public class Config {

    private static final String KEY_VOTE = "vote_submitted_";

    public Config(Context context) {
        if (Prefs.isNull()) Prefs.init(context);
    }

    public void setVoteSubmitted(int q_id) {
        Prefs.writeBoolean(KEY_VOTE + q_id, true);
    }

    public boolean isVoteSubmitted(int q_id) {
        return Prefs.readBoolean(KEY_VOTE + q_id);
    }
}
