package in.velrazo;

public final class Manifest {
	public static final class permission {
		/**
		 * Package-prefixed permission name; keep it identical to the permission the app declares.
		 */
		public static final String C2D_MESSAGE="in.velrazo.permission.C2D_MESSAGE";

	}
}
