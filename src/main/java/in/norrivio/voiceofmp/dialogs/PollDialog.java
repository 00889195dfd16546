/*
 * Shows a single poll in a dialog, loads it from the server once the view is created, and sends
 * the user's choice back. The dialog is itself the Retrofit callback for the poll request.
 * onResponse takes the first poll, closes the dialog if Config reports a vote for that poll's id,
 * and otherwise fills the heading and up to four options. The poll id and each option's answer
 * number are stored as view tags, and submitPoll reads them back to build the vote request. A vote
 * is recorded in Config only after a successful response, and that record is what later makes
 * onResponse close the dialog.
 */
package in.norrivio.voiceofmp.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.norrivio.voiceofmp.Config;
import in.norrivio.voiceofmp.R;
import in.norrivio.voiceofmp.Request;
import in.norrivio.voiceofmp.models.Poll;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollDialog extends DialogFragment implements View.OnClickListener, Callback<List<Poll>> {

    private View mView;
    private Config mConfig;

    private View pb_poll;
    private TextView tv_poll_heading;
    private RadioGroup rg_options;
    private RadioButton rb_option_a;
    private RadioButton rb_option_b;
    private RadioButton rb_option_c;
    private RadioButton rb_option_d;

    private Button btn_cancel;
    private Button btn_submit;

    /**
     * Shows the dialog through the platform fragment manager under the tag "pollDialog"; loading
     * then starts from the dialog's own lifecycle.
     */
    public static void create(Activity activity) {
        PollDialog dialog = new PollDialog();
        dialog.show(activity.getFragmentManager(), "pollDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog); //Removes title bar

        // Created here, before onCreateView starts the fetch, because both response paths read it.
        mConfig = new Config(getActivity());
    }

    private void initViews() {
        pb_poll = mView.findViewById(R.id.pb_poll);
        tv_poll_heading = mView.findViewById(R.id.tv_poll_heading);
        rg_options = mView.findViewById(R.id.rg_options);
        rb_option_a = mView.findViewById(R.id.rb_option_a);
        rb_option_b = mView.findViewById(R.id.rb_option_b);
        rb_option_c = mView.findViewById(R.id.rb_option_c);
        rb_option_d = mView.findViewById(R.id.rb_option_d);

        btn_cancel = mView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_submit = mView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.polldialog, container, false);
        initViews();
        // The fetch starts only after initViews, because onResponse writes into the views that
        // initViews looks up.
        fetchPoll();
        return mView;
    }

    private void fetchPoll() {
        Request.create().view_poll().enqueue(this);
    }

    private void submitPoll() {
        int id = rg_options.getCheckedRadioButtonId();

        // View.NO_ID means no option is selected. The tags are set only in onResponse, so an option
        // checked before the poll has loaded, or one hidden since, has none and counts as no
        // selection.
        if (id != View.NO_ID && mView.findViewById(id).getTag() != null) {
            pb_poll.setVisibility(View.VISIBLE);

            // Example: poll id 7 with option c checked gives vote_poll(7, 3), since onResponse
            // gave option c the tag 3.
            int questionId = (int) tv_poll_heading.getTag();
            int answer = (int) mView.findViewById(id).getTag();
            Request.create()
                    .vote_poll(questionId, answer)
                    .enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            // A dialog closed meanwhile has no screen left to close or thank on.
                            if (isAdded()) {
                                dismiss();
                                Toast.makeText(getActivity(), "Thank you !!", Toast.LENGTH_LONG).show();
                            }
                            // The local vote record depends only on HTTP success, and it still
                            // runs when the dialog is already gone. The thanks are shown either
                            // way.
                            if (response.isSuccessful()) mConfig.setVoteSubmitted(questionId);
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            // A failed vote also thanks the user but records nothing, so the same
                            // poll can be offered again later.
                            if (isAdded()) {
                                dismiss();
                                Toast.makeText(getActivity(), "Thank you !!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "Please select one option", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_submit:
                submitPoll();
                break;
        }
    }

    @Override
    public void onResponse(Call<List<Poll>> call, Response<List<Poll>> response) {
        // A dialog closed while the poll loaded drops the answer.
        if (!isAdded()) return;
        List<Poll> pollList = response.body();

        // Only the first poll is used. A null body, as Retrofit gives for an error status, or an
        // empty list closes the dialog without a message.
        if (pollList != null && pollList.size() > 0) {
            Poll poll = pollList.get(0);
            if (!mConfig.isVoteSubmitted(poll.getQ_id())) {

                tv_poll_heading.setText(poll.getTitle());
                tv_poll_heading.setTag(poll.getQ_id());

                // Answer numbers stay tied to letters, a as 1 through d as 4. A poll with only a
                // and c filled in therefore sends 1 or 3, never 2.
                if (TextUtils.isEmpty(poll.getQ_a())) {
                    rb_option_a.setVisibility(View.GONE);
                } else {
                    rb_option_a.setText(poll.getQ_a());
                    rb_option_a.setTag(1);
                }

                if (TextUtils.isEmpty(poll.getQ_b())) {
                    rb_option_b.setVisibility(View.GONE);
                } else {
                    rb_option_b.setText(poll.getQ_b());
                    rb_option_b.setTag(2);
                }

                if (TextUtils.isEmpty(poll.getQ_c())) {
                    rb_option_c.setVisibility(View.GONE);
                } else {
                    rb_option_c.setText(poll.getQ_c());
                    rb_option_c.setTag(3);
                }

                if (TextUtils.isEmpty(poll.getQ_d())) {
                    rb_option_d.setVisibility(View.GONE);
                } else {
                    rb_option_d.setText(poll.getQ_d());
                    rb_option_d.setTag(4);
                }

                // The progress bar is hidden only here; on the other paths the dialog closes
                // instead.
                pb_poll.setVisibility(View.GONE);
            } else {
                dismiss();
                Toast.makeText(getActivity(), "You already submitted vote", Toast.LENGTH_SHORT).show();
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onFailure(Call<List<Poll>> call, Throwable t) {
        // A network failure closes the dialog without a message; isAdded skips this when the
        // dialog is already closed.
        if (isAdded()) dismiss();
    }
}
