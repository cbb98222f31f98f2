package com.dalrafen.task;

	/**
	 * Request or response marker with fixed instances.
	 */
	public class TaskField$TaskType {

		private String value;

		private TaskField$TaskType(String aValue) {
			super();
			value = aValue;
		}

		public static TaskField$TaskType fromString(String text) {
			TaskField$TaskType Type = null;
			if (text != null) {
				// The text is lowercased, so "Response" matches response. Request matches through
				// equalsIgnoreCase because its stored value is capitalised. Any other text, or
				// null, returns null.
				text = text.toLowerCase();
				if (TaskField$TaskType.response.toString().equals(text)) {
					Type = TaskField$TaskType.response;
				} else if (TaskField$TaskType.request.toString().equalsIgnoreCase(text)) {
					Type = TaskField$TaskType.request;
				}
			}
			return Type;
		}

		/**
		 * toString gives "Request" capitalised, and that string is what appears in the serialized
		 * Type element.
		 */
		public static final TaskField$TaskType request = new TaskField$TaskType("Request");

		public static final TaskField$TaskType response = new TaskField$TaskType("response");

		@Override
		public String toString() {
			return value;
		}
	}
