package pearson.repository;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Map;

public class RepositoryFactory {

	  /**
	   * These type strings are matched ignoring case in createRepository and exactly in
	   * instantiateRepository.
	   */
	  public static final String ARCHIVE_REPOSITORY = "ArchiveRepository";
	  public static final String CENTER_REPOSITORY = "CenterRepository";

	  private RepositoryFactory()
	  {
	  }

	  /**
	   * Empty arguments and parameter types for no-argument constructors.
	   */
	  private static final Object NO_ARGS[] = new Object[0];
	  /**
	   * Raw Class arrays are used because they are passed straight to getConstructor.
	   */
	  private static final Class EMPTY_TYPES[] = new Class[0];

	  public static Repository createRepository(File file, StrategyRegistry strategies, String type)
	  {
	    com.dorlera.util.Validator.requireNonNull("file", file);
	    Repository r = null;

	    // A null type falls back to a center repository.
	    if ((type==null) || CENTER_REPOSITORY.equalsIgnoreCase(type))
	    {
	      r = instantiateRepository(CENTER_REPOSITORY, new Class[] { StrategyRegistry.class}, new Object[] { strategies } );
	    }
	    else if (ARCHIVE_REPOSITORY.equalsIgnoreCase(type))
	    {
	      // Archive repositories are built with the no-argument constructor, so the strategies are
	      // not passed to them.
	      r = instantiateRepository(ARCHIVE_REPOSITORY, EMPTY_TYPES, NO_ARGS);
	    }
	    else
	    {
	      throw new IllegalArgumentException("Unrecognized repository type: " + type);
	    }

	    // Reflection failures come back as null and are reported here with the requested type.
	    if (r==null)
	      throw new IllegalArgumentException("Unable to construct specified repository type: " + type);

	    r.create(file);
	    return r;
	  }

	  /**
	   * Instantiates the repository class for the given type by reflection.
	   *
	   * @return The new repository, or null if it cannot be instantiated.
	   */
	  private static Repository instantiateRepository(String type, Class[] parameterTypes, Object[] parameters)
	  {
	    Repository result = null;
	    String className;
	    // Comparison is exact, so callers must pass the constant itself. Any other type is looked
	    // up in the vue.exam.core.repo package.
	    if(ARCHIVE_REPOSITORY.equals(type))
	      className = "pearson.repository.ZipRepository";
	    else if(CENTER_REPOSITORY.equals(type))
	      className = "vue.exam.core.repo.CenterRepository";
	    else
	    	className = "vue.exam.core.repo." + type;
	    try
	      {
	        // Any failure to load, find a constructor or construct, including a thrown
	        // constructor, is caught below and returns null.
	        final Class clazz = Class.forName(className);
	        final Constructor con = clazz.getConstructor(parameterTypes);
	        result = (Repository) con.newInstance(parameters);
	      }
	    catch(final Exception err)
	    {
	      // Any failure yields null.
	    }
	    return result;
	  }

	  public static Repository openRepository(File file, boolean readonly, StrategyRegistry strategies)
	  {
	    // This open method gives no encrypted-file handling unless encryption data has been
	    // registered for the file.
	    if (file==null) {
	      throw new IllegalArgumentException("Null: file");
	    }
	    if (!file.exists()) {
	      throw new SearchException("Does Not Exist: " + file);
	    }

	    Repository repo;

	    // Use the registered encryption data for this file, if any.
	    if (null!=encryptionData && encryptionData.containsKey(file)) {
	      // Element 0 is used as the passmark and element 1 as the registration name.
	      byte[][] encryptionKeys = encryptionData.get(file);
	      return openRepository(file, readonly, strategies, encryptionKeys[0], encryptionKeys[1]);
	    }

	    // Center format is tried first and archive second; whichever first reports canRead opens
	    // the file.
	    repo = instantiateRepository(CENTER_REPOSITORY, new Class[] { StrategyRegistry.class}, new Object[] { strategies } );

	    if ((null != repo) && repo.canRead(file)) {
	      repo.open(file, readonly);
	      return repo;
	    }

	    repo = instantiateRepository(ARCHIVE_REPOSITORY, EMPTY_TYPES, NO_ARGS);
	    if ((null != repo) && repo.canRead(file)) {
	      repo.open(file, readonly);
	      return repo;
	    }

	    // Reached only when neither implementation can be instantiated or read the file.
	    throw new RepositoryException("The specified Repository '" + file.toString() + "' is in an unrecognized format and cannot be opened.");
	  }

	  /**
	   * Opens a center repository using the specified passmark and registration name for unlocking.
	   *
	   * @param file The path to the repository to open.
	   * @param readonly Whether the repository is to be read-only.
	   * @param strategies The search strategies passed to the repository.
	   * @param passmark The passmark passed to the repository constructor.
	   * @param regName The registration name passed to the repository constructor.
	   * @return A handle to the opened <code>Repository</code> instance.
	   */
	  public static Repository openRepository(File file, boolean readonly, StrategyRegistry strategies, byte[] passmark, byte[] regName)
	  {
	    if (file==null) {
	      throw new IllegalArgumentException("Null: file");
	    }
	    if (!file.exists()) {
	      throw new SearchException("Does Not Exist: " + file);
	    }

	    Repository repo;

	    // The constructor is looked up by the runtime array classes, and a null passmark or
	    // regName throws NullPointerException here.
	    repo = instantiateRepository(CENTER_REPOSITORY, new Class[] { StrategyRegistry.class, passmark.getClass(), regName.getClass() }, new Object[] { strategies, passmark, regName } );

	    if ((null != repo) && repo.canRead(file)) {
	      repo.open(file, readonly);
	      return repo;
	    }
	    else {
	      throw new RepositoryException("The specified Repository '" + file.toString() + "' is in an unrecognized format and cannot be opened.");
	    }
	  }

	  /**
	   * Opens an external repository using the specified search strategies and an
	   * external repository resource specification.
	   *
	   * @param strategies The runtime context of search strategies for locating resources.
	   * @param criteria The criteria specifying the external repository to open.
	   * @return A handle to the external <code>Repository</code> instance.
	   * @throws NoSearchStrategyException If there is no search strategy for repositories.
	   * @throws SearchException If no file matches the criteria.
	   */
	  public static Repository openRepository(StrategyRegistry strategies, Criteria<File> criteria) {
	    com.dorlera.util.Validator.requireNonNull("criteria", criteria);
	    com.dorlera.util.Validator.requireNonNull("strategies", strategies);
	    // The repository file is located through the strategy registered for the REPOSITORY type.
	    final FileLocations strategy = strategies.getStrategy(ResourceType.REPOSITORY);
	    if (strategy == null)
	      throw new NoSearchStrategyException("No search strategy for external repositories");
	    final File path = strategy.find(criteria);
	    if (path == null) {
	      String message = String.format("Search strategy cannot locate external repository: %s", criteria.toString());
	      throw new SearchException(message);
	    }
	    // The located file is always opened writable, and registered encryption data applies to
	    // it.
	    return RepositoryFactory.openRepository(path, false, strategies);
	  }

	  /**
	   * Static map containing null or data on how to unlock encrypted/protected repositories.
	   */
	  private static Map<File, byte[][]> encryptionData;

	  /**
	   * Method used to set the data needed to open encrypted repositories.
	   * @param encryptionData A null object or a Map linking repository files to repository passkey/regname.
	   */
	  public static void setRepositoryFileToEncryptionData(Map<File, byte[][]> encryptionData)
	  {
	    // The map is kept by reference, so later changes by the caller show up in openRepository.
	    // Passing null turns the lookup off.
	    RepositoryFactory.encryptionData = encryptionData;
	  }

}
