package com.branolio.englishmatters.library.preview;

/**
 * Why a preview is wanted.
 */
public class PreviewLoadPriority {
	public enum LoadReason {
		IN_VIEW
	}

	/** Gives the priority for previews requested for one reason. */
	public static class PreviewLoadPriorityGenerator {
		private final LoadReason _reason;

		public PreviewLoadPriorityGenerator(LoadReason reason) {
			_reason = reason;
		}
	}
}
