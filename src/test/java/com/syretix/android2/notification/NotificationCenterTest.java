/*
 * Exercises the shared NotificationCenter with two listeners on one name and records each call in
 * got. Post 1 reaches first and then second, even though first removes second during that post.
 * Post 2 reaches first alone, and only once although it was added twice. Post 3 goes to a name
 * nobody listens to, and post 4 reaches nobody after first is removed. Together these give [first
 * 1, second 1, first 2].
 */
package com.syretix.android2.notification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules every page push rests on: a listener counted once, removed by identity, a post over the list as it was. */
public class NotificationCenterTest {

	@Test
	public void listenersAreAddedOnceRemovedByIdentityAndServedInOrderOverASnapshot() {
		final NotificationCenter center = NotificationCenter.getInstance();
		final List<String> got = new ArrayList<String>();
		final NotificationCenter.NotificationListener second = new NotificationCenter.NotificationListener() {
			public void notificationReceived(Notification n) {
				got.add("second " + n.getObject());
			}
		};
		NotificationCenter.NotificationListener first = new NotificationCenter.NotificationListener() {
			public void notificationReceived(Notification n) {
				got.add("first " + n.getObject());
				center.removeNotificationListener("rule test", second);
			}
		};
		center.addNotificationListener("rule test", first);
		center.addNotificationListener("rule test", first);
		center.addNotificationListener("rule test", second);
		center.postNotification(new Notification("rule test", 1));
		center.postNotification(new Notification("rule test", 2));
		center.postNotification(new Notification("nobody listens", 3));
		center.removeNotificationListener("rule test", first);
		center.postNotification(new Notification("rule test", 4));
		assertEquals("[first 1, second 1, first 2]", got.toString());
	}
}
