/*
 * Keeps a lazily created singleton stack of activities that callers push to, remove from, and
 * query for the most recently pushed one.
 */
package luo.app;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private static Stack<Activity> stack;
	private static ActivityStack instance;

	private ActivityStack() {
		// The stack is static but is created only here, so it exists only once getInstance has
		// been called.
		stack = new Stack<Activity>();
	};

	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public void removeActivity(Activity s) {
		stack.remove(s);
	}

	public Activity getTopActivity() {
		// An empty stack yields null instead of the EmptyStackException that peek would throw.
		if (stack.empty()) {
			return null;
		}
		return stack.peek();
	}

	public void pushActivity(Activity s) {
		stack.push(s);
	}
}
