/*
 * Plain bean for the test table: a no-argument constructor, getters and setters for the four
 * properties, and a three-argument constructor that also stamps a fixed creation time so stored
 * timestamps can be compared exactly. The three BaseBo overrides return null.
 */
package org.melvilin.db.dao;

import java.math.BigDecimal;
import java.util.Date;

import org.melvilin.db.bo.BaseBo;

/**
 * Test BO mapped to t_test_note by NoteBo.cm.
 */
public class NoteBo extends BaseBo {
	private String noteId;
	private String title;
	private BigDecimal amount;
	private Date created;

	public NoteBo() {
	}

	public NoteBo(String noteId, String title, BigDecimal amount) {
		this.noteId = noteId;
		this.title = title;
		this.amount = amount;
		// A fixed instant instead of the current time, so DataAccessTest can assert the exact
		// getTime value read back.
		this.created = new Date(1700000000000L);
	}

	public String getNoteId() {
		return noteId;
	}
	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public Date getCreated() {
		return created;
	}
	public void setCreated(Date created) {
		this.created = created;
	}
	public String getChangeInfo(BaseBo bo) {
		return null;
	}
	public String toJsonString() {
		return null;
	}
	public String toXmlString() {
		return null;
	}
}
