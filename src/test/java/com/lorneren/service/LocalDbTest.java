/*
 * Saves a book and a friend through BookService and FriendService on Robolectric's application
 * context, then reads them back. A book is found by its source path, and a friend by user name
 * plus owner. The friend's update and delete are checked through later lookups.
 */
package com.lorneren.service;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lorneren.domain.Book;
import com.lorneren.domain.Friend;

@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {
	@Test
	public void bookAndFriendAreSavedAndReadBack() {
		BookService bs = new BookService(RuntimeEnvironment.getApplication());
		Book b = new Book();
		b.setName("三国");
		b.setSrc("a.txt");
		b.setPosition(12);
		b.setLrate(0.5f);
		bs.save(b);
		Book found = bs.istheSameBook("a.txt");
		assertNotNull(found);
		assertEquals(Integer.valueOf(12), bs.find(found.get_id()).getPosition());
		// Lookup goes by source path, so the book's name finds nothing.
		assertNull(bs.istheSameBook("三国"));
		assertNull(bs.find(found.get_id() + 100));

		FriendService fs = new FriendService(RuntimeEnvironment.getApplication());
		fs.save(new Friend(0, "me", "bob", "3", 7, 0, 1, "1", "2", "0", "0"));
		assertTrue(fs.istheSameFriend("bob", "me"));
		assertFalse(fs.istheSameFriend("bob", "other"));
		Friend f = fs.findbyname("bob", "me");
		assertEquals(Integer.valueOf(7), f.level);
		f.level = 9;
		fs.update(f);
		assertEquals(Integer.valueOf(9), fs.findAllFriend("me").get(0).level);
		fs.delete(f);
		assertNull(fs.findbyname("bob", "me"));
	}
}
