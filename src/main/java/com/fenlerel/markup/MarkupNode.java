package com.fenlerel.markup;

/**
 * One node of a markup tree: a type, text attributes by index, and links to the parent, the first
 * child and the next sibling.
 *
 * Types: 0 document, 1 text (attribute 0 the text), 2 bold, 3 italic, 4 link (attribute 1 the
 * target), 5 sound (attribute 1 the file), 6 entry (attribute 0 the title, 1 the key or link),
 * 7 suggestion (attribute 0 the text, 1 the "?query" suffix of the dictionary URL), 8 list.
 */
public class MarkupNode {
	public static final int DOCUMENT = 0, TEXT = 1, BOLD = 2, ITALIC = 3, LINK = 4, SOUND = 5, ENTRY = 6,
			SUGGESTION = 7, LIST = 8;

	final int type;
	final String[] attributes;
	MarkupNode parent, firstChild, lastChild, nextSibling;

	public MarkupNode(int type, String... attributes) {
		this.type = type;
		this.attributes = attributes;
	}

	/**
	 * Appends child as the last child and returns it.
	 */
	public MarkupNode add(MarkupNode child) {
		child.parent = this;
		if (lastChild == null)
			firstChild = child;
		else
			lastChild.nextSibling = child;
		lastChild = child;
		return child;
	}

	public int getType() {
		return type;
	}

	public String getAttribute(int i) {
		return i < attributes.length ? attributes[i] : null;
	}

	public MarkupNode getFirstChild() {
		return firstChild;
	}

	public MarkupNode getNextSibling() {
		return nextSibling;
	}

	/**
	 * The next node in document order: the first child, else the next sibling of this node or of
	 * its nearest ancestor that has one.
	 */
	public MarkupNode getNextNode() {
		if (firstChild != null)
			return firstChild;
		for (MarkupNode n = this; n != null; n = n.parent) {
			if (n.nextSibling != null)
				return n.nextSibling;
		}
		return null;
	}

	/**
	 * The text of all the text nodes below this one, in document order.
	 */
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (MarkupNode n = firstChild; n != null; n = n.nextSibling)
			text.append(n.type == TEXT ? n.getAttribute(0) : n.getText());
		return text.toString();
	}
}
