/*
 * Holds one dictionary's name, title and top-level table of contents, wrapping the loaded markup
 * in a TocTree when created.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.markup.MarkupNode;
import com.fenlerel.msdict.engine.core.TocTree;

class TocEntry
{
	final TocFragment owner;
	String dictionaryName;
	String title;
	TocTree tree;

	TocEntry(TocFragment owner, String dictionaryName, String title, MarkupNode tree)
	{
		this.owner = owner;
		this.dictionaryName = dictionaryName;
		this.title = title;
		this.tree = new TocTree(tree);
	}
}
