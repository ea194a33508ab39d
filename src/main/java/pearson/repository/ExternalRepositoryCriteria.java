package pearson.repository;

import com.dorlera.util.Validator;

import java.io.File;

/**
 * Matches a repository file when it opens together with the external repository and holds every
 * entry that the external repository lists.
 */
public final class ExternalRepositoryCriteria implements Criteria<File>
{
    private final ExternalRepository externalRepo;
    
    public ExternalRepositoryCriteria(ExternalRepository externalRepository)
    {
        Validator.requireNonNull("externalRepository", externalRepository);
        
        this.externalRepo = externalRepository;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    /////////// Methods Declared In Implemented Interfaces/Classes /////////////
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean matches(File file)
    {
        Validator.requireNonNull("source", file);
        
        if (file.isFile())
        {
            Repository repository;
            
            // Try opening the repository using the specified external repository.  If
            // an exception occurs, the external repository cannot be used to open
            // the repository.
            try
            {
                // Only a RepositoryException counts as no match; any other exception propagates to
                // the caller.
                repository = RepositoryFactory.openRepository(file, false, this.externalRepo.findExternalRepository());
            }
            catch (RepositoryException exception)
            {
                return false;
            }
            
            // Check that all of the entries specified by the external repository exists.
            try
            {
                for (String type : this.externalRepo.listTypes())
                {
                    for (String name : this.externalRepo.listNames(type))
                    {
                        if (repository.containsEntry(type, name) == false)
                        {
                            // The opened repository is closed below on this early return.
                            return false;
                        }
                    }
                }
            }
            finally
            {
                repository.close();
            }
            
            return true;
        }
        
        return false;
    }
}
