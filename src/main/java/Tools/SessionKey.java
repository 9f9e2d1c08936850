/*
 * Returns a short random uppercase key cut from a fresh UUID; main prints one.
 */
package Tools;

import FenteMex.debug;

import java.util.UUID;

public class SessionKey
{

    public static void main(String[] args) 
    {
       
      System.out.println(generateString());
      
    }
    
    public static String generateString() 
    {
    debug.debug("SessionKey: generateString()");  
    String uuid = UUID.randomUUID().toString();
    uuid = uuid.toUpperCase();
    
    // 14 Zeichen ab dem ersten Bindestrich der UUID
    int strichPos = uuid.indexOf('-');
     
    // The first hyphen is at index 8, so the key is three four-digit hex groups joined by two
    // hyphens.
    String result = uuid.substring(strichPos + 1,strichPos + 15);
        
    return result;
        
    }
     
} //end of class
