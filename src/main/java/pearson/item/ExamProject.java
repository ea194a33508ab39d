/*
 * Holds an exam project's settings (project file, repository file, custom definitions that map
 * bank names to repository files, and searches) and turns them into repository search locations.
 * getSearchStrategies gathers canonical paths from the custom definitions and from searches named
 * exam, resolving relative ones against the project file's folder, and getAssessmentNames opens
 * the exam store with those strategies. getExternalRepositories and getSearchStrategies both
 * rebuild the bank map, and both report duplicate names as IllegalStateException. The setters
 * shown here only ever set the dirty flag to true.
 */
package pearson.item;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pearson.ini.FieldDescriptor;
import pearson.repository.FileLocations;
import pearson.repository.ResourceType;
import pearson.repository.StrategyRegistry;

import vue.exam.core.content.ContentException2;
import vue.exam.core.content.ContentRepository;
import vue.exam.core.content.ExamStore;

@SuppressWarnings({"Assert", "WeakerAccess", "CollectionDeclaredAsConcreteClass", "CollectionWithoutInitialCapacity", "unchecked"})
public abstract class ExamProject implements ProjectSource {

    // Used until a project file is set; getRootDirectory resolves against it, so by default
    // relative paths resolve inside the temp directory.
    public static final File DEFAULT_PROJECT = new File(
            System.getProperty("java.io.tmpdir") + File.separator + "NewProject.cpf");

    public static final File DEFAULT_REPOSITORY_PATH =
            new File(new File(System.getProperty("java.io.tmpdir")).toString() + File.separator + "repository.dat");

    // Section name and record-count key for the custom definition data; it is not read by the
    // shown methods.
    protected static final FieldDescriptor customDefinitionSection =
            new FieldDescriptor("CustomDefinitionDataMap", false, false, "nRecords");

    protected final List<CustomDefinition> customDefinitions = new ArrayList<>();
    protected File projectFile = DEFAULT_PROJECT;
    protected File repositoryFile = DEFAULT_REPOSITORY_PATH;
    protected final List<Search> searches = new ArrayList<>();
    // Set to true by setCustomDefinitionData and by setRepositoryFile when the path changes.
    protected boolean dirty;

    // Opens the store for each call and closes it in the finally block, swallowing close errors so
    // they cannot hide the result or the original failure.
    public List<String> getAssessmentNames() {
        ContentRepository cp = null;
        String[] links;
        try {
            final File repository = getRepositoryFile();
            // getSearchStrategies may itself throw IllegalStateException on duplicate repository
            // names, and that propagates uncaught here.
            cp = ExamStore.open(repository, false, getSearchStrategies());
            links = cp.getAssessmentNames();
        } catch (ContentException2 ce) {
            throw new IllegalStateException("Unable to access exam store", ce);
        } finally {
            if (cp != null) {
                try {
                    cp.close();
                } catch (Exception ignored) { }
            }
        }
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove names.
        return Arrays.asList(links);
    }

    /**
     * @return Map of bank names to external repository names
     */
    public Map<String, String> getCustomDefBankToRepositoryMap() {
        // Rebuilt from the current definitions on every call, so it reflects the last
        // setCustomDefinitionData.
        List<CustomDefinition> def = getCustomDefinitionData();
        Map<String, String> map = new HashMap<>(def.size());
        for (CustomDefinition cd : def) {
            String bank = cd.getBankName();
            String repo = cd.getRepositoryName();
            // A bank already present as a key fails the whole map instead of letting the later
            // entry overwrite the earlier one.
            if (map.containsKey(bank)) {
                throw new IllegalStateException("external repository file names must be unique, found " +
                        bank + " twice in [CustomDataDefinitionMap] section");
            }
            // Keys and values are stored trimmed, so " A " is stored as the key "A".
            map.put(bank.trim(), repo.trim());
        }
        return map;
    }

    public List<CustomDefinition> getCustomDefinitionData() {
        return Collections.unmodifiableList(this.customDefinitions);
    }

    /**
     * Collects the external repositories of the searches named "exam".
     *
     * @return List of canonical file paths (to the external repository files)
     * Also validates that no external file is named same as custom definitions bank.
     */
    public List<String> getExternalRepositories() {
        // m maps each lowercased file name to its canonical path, catching two searches that point
        // at the same name in different folders.
        List<String> result = new ArrayList<>();
        Map<String, String> m = new HashMap<>();
        try {

            for (Search search : getSearches()) {
                // Only searches whose trimmed name is exam in any letter case take part; others
                // are skipped.
                if ("exam".equalsIgnoreCase(search.getName().trim())) {
                    String path = search.getFile().getPath();
                    path = stripLeading(path, "\\");
                    File f = new File(path);
                    // The key is the bare file name in lower case, so for a search file
                    // "sub/Bank1.dat" the key is "bank1.dat" regardless of folder.
                    final String key = f.getName().toLowerCase();
                    File folder = getRootDirectory();

                    File resolved = f;
                    // A relative path is taken relative to the project file's folder, not the
                    // working directory, so "sub/Bank1.dat" becomes <project folder>/sub/Bank1.dat
                    // before canonicalizing.
                    if (!f.isAbsolute()) {
                        resolved = new File(folder, f.getPath());
                    }

                    path = resolved.getCanonicalPath();
                    final Map<String, String> cd = getCustomDefBankToRepositoryMap();

                    if (m.containsKey(key)) {
                        throw new IllegalStateException("external repository file names must be unique, found " +
                                f + " and " + m.get(key));
                    } else if (cd.containsKey(key)) {
                        throw new IllegalStateException("external repository file names must be unique, found " + f +
                                " in [Search] section and " + cd.get(key) + " in [CustomDataDefinitionMap] section");
                    } else {
                        m.put(key, path);
                        result.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Wraps everything, including the uniqueness IllegalStateExceptions above and
            // IOException from getCanonicalPath, so callers see a nested cause.
            throw new IllegalStateException(e);
        }
        return result;
    }

    public boolean isDirty() {
        return dirty;
    }

    public File getRepositoryFile() {
        return repositoryFile;
    }

    public File getRootDirectory() {
        // Absolute form first, so a bare relative file name still has a parent folder.
        return projectFile.getAbsoluteFile().getParentFile();
    }

    // Custom definition repository paths come first, resolved against the root folder and
    // deduplicated by canonical path, followed by the external repositories from exam searches.
    public StrategyRegistry getSearchStrategies() {
        StrategyRegistry result = new StrategyRegistry();
        List<String> locations = new ArrayList<>();

        Map<String, String> m = getCustomDefBankToRepositoryMap();
        Collection<String> paths = m.values();
        try {
            for (String path : paths) {
                File f = getRootDirectory();
                f = new File(f, path);
                path = f.getCanonicalPath();
                if (!locations.contains(path)) {
                    locations.add(path);
                }
            }
            List<String> locs2 = getExternalRepositories();
            if (!locs2.isEmpty()) {
                // These are appended without checking against the custom definition paths already
                // in the list.
                locations.addAll(locs2);
            }
            // With no locations at all the registry is returned with no REPOSITORY strategy added.
            if (!locations.isEmpty()) {
                String[] sa = new String[locations.size()];
                sa = locations.toArray(sa);
                FileLocations fl = new FileLocations(sa);
                result.addStrategy(ResourceType.REPOSITORY, fl);
            }
        } catch (Exception ce) {
            throw new IllegalStateException(ce);
        }
        return result;
    }

    public List<Search> getSearches() {
        return Collections.unmodifiableList(searches);
    }

    // Removes every leading copy of ch, not just one; for a path starting with two backslashes
    // followed by data, the result is data.
    private static String stripLeading(String path, String ch) {
        String result = path;
        while (result.startsWith(ch)) {
            result = result.substring(ch.length());
        }
        return result;
    }

    // Replaces the whole list with the given entries and marks the project dirty even when the new
    // data equals the old.
    public synchronized void setCustomDefinitionData(List<CustomDefinition> data) {
        if (data == null) {
            throw new IllegalArgumentException("Null: data");
        }
        final boolean dirty = true;
        setDirty(dirty);
        customDefinitions.clear();
        customDefinitions.addAll(data);
    }

    protected final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    // Stores the absolute form of path; setting a path whose absolute form already equals the
    // current file leaves both the file and the dirty flag untouched.
    public void setRepositoryFile(File path) {
        if (path == null) {
            throw new IllegalArgumentException("Null: path");
        }
        boolean dirty = true;
        if (repositoryFile != null && repositoryFile.equals(path.getAbsoluteFile())) {
            dirty = false;
        }
        if (dirty) {
            setDirty(dirty);
            repositoryFile = path.getAbsoluteFile();
        }
    }

}
