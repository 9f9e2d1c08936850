package Admin;

/*
 * Einstiegspunkt für Testcode
 */
public class Testdummy 
{
public static void runTest(){
}
}
