package com.dalrafen.task;

/**
 * Task status with a fixed set of instances, so == comparison works. Codes: cancel -1, undo 0,
 * doing 1, done 2, error 3.
 */
public class TaskField$TaskStatus {

		private int value;

		private TaskField$TaskStatus(int aValue) {
			value = aValue;
		}

		/**
		 * Parses a numeric code. Unknown numbers map to undo. A non-numeric string throws
		 * NumberFormatException, so "done" cannot be passed here.
		 */
		public static TaskField$TaskStatus fromString(String status) {
			TaskField$TaskStatus result = null;

			switch (Integer.parseInt(status)) {
			case -1:
				result = cancel;
				break;
			case 1:
				result = doing;
				break;

			case 2:
				result = done;
				break;
			case 3:
				result = error;
				break;

			default:
				result = undo;
			}

			return result;
		}

		/**
		 * Parses a status name, ignoring case. Unknown names map to undo. A null argument throws
		 * NullPointerException.
		 */
		public static TaskField$TaskStatus getStatus(String s) {
			TaskField$TaskStatus status = TaskField$TaskStatus.undo;
			if (s.equalsIgnoreCase("doing")) {
				status = TaskField$TaskStatus.doing;
			}
			if (s.equalsIgnoreCase("cancel")) {
				status = TaskField$TaskStatus.cancel;
			}
			if (s.equalsIgnoreCase("done")) {
				status = TaskField$TaskStatus.done;
			}
			if (s.equalsIgnoreCase("error")) {
				status = TaskField$TaskStatus.error;
			}
			return status;
		}

		public static final TaskField$TaskStatus cancel = new TaskField$TaskStatus(-1);
		public static final TaskField$TaskStatus undo = new TaskField$TaskStatus(0);
		public static final TaskField$TaskStatus doing = new TaskField$TaskStatus(1);
		public static final TaskField$TaskStatus done = new TaskField$TaskStatus(2);
		public static final TaskField$TaskStatus error = new TaskField$TaskStatus(3);

		@Override
		public String toString() {
			String status = "";
			switch (value) {
			case -1:
				status = "cancel";
				break;
			case 1:
				status = "doing";
				break;
			case 2:
				status = "done";
				break;
			case 3:
				status = "error";
				break;

			default:
				status = "undo";
			}
			return status;
		}
	}
