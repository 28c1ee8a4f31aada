/*
 * Plain holder pairing a text label with a count and an amount, both zero until set.
 */
package app.track;

public class TrackStats {
	private String text;
	private int count = 0;
	private double amount = 0;

	public String getText() {
		return text;
	}

	public double getAmount() {
		return amount;
	}

	public int getCount() {
		return count;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

}
