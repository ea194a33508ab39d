package pearson.componenttags;

/**
 * A placeholder class.<P>
 */
final class Placeholder {
}
