package com.solvolia.cab.crs;

/**
 * Factory to return concrete CRS-related objects.  A singleton factory is defined.
 */
public final class CRSFactory {
	
	private static CRSFactory instance = null;
	
	/**
	 * Returns the singleton instance of CRSFactory.  If an instance does not
	 * exist, it will be created in a thread-safe manner.
	 * 
	 * @return The singleton instance of CRSFactory
	 */
	public static CRSFactory getInstance() {
		// The null check and the creation run under one class lock, so concurrent first calls
		// still create only one instance.
		synchronized (CRSFactory.class) {
			if (null == instance) {
				instance = new CRSFactory();
			}
		}
		return instance;
	}
		
	/**
	 * Internal constructor
	 */
	private CRSFactory() {
		// Nothing to do
	}

	/**
	 * Return a reference to a ConflictDetector object
	 * 
	 * @return A reference to the ConflictDetector
	 */
	public IConflictDetector getConflictDetector() {
		// Each call builds a new detector.
		return new ConflictDetectorImpl();
	}
}
