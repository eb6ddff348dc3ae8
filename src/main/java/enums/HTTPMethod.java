package enums;

/**
 * 1. GET
 * 2. POST
 * 3. HEAD
 * 4. PUT
 * 5. OPTIONS
 * 6. TRACE
 * 7. DELETE
 * 8. PATCH
 */
public enum HTTPMethod {
    GET, POST, HEAD, PUT, OPTIONS, TRACE, DELETE, PATCH
}
