package app.dao;

/**
 * One row of table_top: a player of the top list.
 */
public final class TopPlayer {
    public int uid;
    public int elo;
    /**
     * Boxed so that these values can be null in a row.
     */
    public Double lat;
    public Double lng;
    public Double avgScore;
    public String avgTime;
    public String given;
    public String photo;
    public String motto;

    public TopPlayer() {
    }
}
