package com.fenlerel.msdict.engine.core;

import com.fenlerel.markup.MarkupNode;

import java.util.ArrayList;

/**
 * The entries (type 6 nodes) directly below a contents node. An entry with children is a branch,
 * one without is a leaf.
 */
public class TocTree {
	final ArrayList<MarkupNode> items = new ArrayList<MarkupNode>();

	public TocTree(MarkupNode node) {
		for (MarkupNode n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getType() == MarkupNode.ENTRY)
				items.add(n);
		}
	}

	public int getCount() {
		return items.size();
	}

	public boolean hasChildren(int i) {
		return items.get(i).getFirstChild() != null;
	}

	public TocTree getChild(int i) {
		return new TocTree(items.get(i));
	}

	public String getKey(int i) {
		return items.get(i).getAttribute(1);
	}

	public String getTitle(int i) {
		return items.get(i).getAttribute(0);
	}
}
