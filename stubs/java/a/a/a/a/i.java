// Stands in for the Fabric kit base class.
package a.a.a.a;

public abstract class i {
}
