package in.norrivio.voiceofmp.models;

/**
 * A poll as received from the poll request: a question and up to four options, empty when unused.
 * Field names match the response keys.
 */
public class Poll {
    private int q_id;
    private String title;
    private String q_a;
    private String q_b;
    private String q_c;
    private String q_d;

    public int getQ_id() {
        return q_id;
    }

    public String getTitle() {
        return title;
    }

    public String getQ_a() {
        return q_a;
    }

    public String getQ_b() {
        return q_b;
    }

    public String getQ_c() {
        return q_c;
    }

    public String getQ_d() {
        return q_d;
    }
}
