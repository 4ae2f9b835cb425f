package c.mpayments.android.listener.model;

/**
 * One subscription interval: its id, its period (IntervalType.DAILY...ANNUALLY) and its price.
 */
public class IntervalInfo {
    private int id;
    private String interval;
    private Double price;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getInterval() { return interval; }
    public void setInterval(String interval) { this.interval = interval; }
    public Double getPrice() { return price; }
    public void setPrice(double price) { this.price = Double.valueOf(price); }
}
