package unnamed;

/**
 * Something that tells the content type of a resource. It declares no members.
 */
public interface ContentTypeResolver {
}
