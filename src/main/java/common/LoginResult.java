/*
 * Empty package-private abstract base class with no members.
 */
package common;

abstract class LoginResult {}
