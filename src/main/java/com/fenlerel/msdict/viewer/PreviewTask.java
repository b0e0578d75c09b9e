package com.fenlerel.msdict.viewer;

import java.util.Random;

/**
 * Base for the preview tasks. It keeps the start id the service must be stopped with.
 */
class PreviewTask extends RandomWordTask {
	final ArticlePreviewService service;
	int startId;

	PreviewTask(ArticlePreviewService service, int startId,
			DictionaryManager[] dictionaryManagers) {
		// Uses an unseeded Random when the caller supplies none.
		super(dictionaryManagers, new Random());
		this.service = service;
		this.startId = startId;
	}

	PreviewTask(ArticlePreviewService service, int startId,
			DictionaryManager[] dictionaryManagers, Random rnd) {
		super(dictionaryManagers, rnd);
		this.service = service;
		this.startId = startId;
	}

	@Override
	public void finish() {
		super.finish();
		// With no result, this start id is released here so the service is not left running for
		// it.
		if (getResult() == null)
			service.stopSelf(startId);
	}

}
