/*
 * Converts NetworkMessage objects to and from byte arrays with Java object serialization. Neither
 * method throws when conversion fails: fromBytes logs and returns null, toBytes logs and returns
 * an empty array, so callers must check for those results.
 */
package classic.uno.ono.Utilities;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class NetworkMessageSerializer
{
    public static NetworkMessage fromBytes(byte[] messageBuffer)
    {
        NetworkMessage msg = null;

        ByteArrayInputStream bis = new ByteArrayInputStream(messageBuffer);
        ObjectInput inObject = null;
        try
        {
            inObject = new ObjectInputStream(bis)
            {
                // A peer's bytes may name any class: only NetworkMessage is made from them.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                {
                    // Comparing the fully qualified name rejects the stream before any other class
                    // is loaded, and the InvalidClassException lands in the catch below, so the
                    // result is null.
                    if (!desc.getName().equals(NetworkMessage.class.getName()))
                        throw new InvalidClassException(desc.getName(), "not a NetworkMessage");
                    return super.resolveClass(desc);
                }
            };
            // A serialized null passes the cast and is returned as null.
            msg = NetworkMessage.class.cast(inObject.readObject());
        }
        catch(Exception ex)
        {
            // Catches every exception, including an empty or truncated buffer that fails in the
            // ObjectInputStream constructor's header read, so all these cases return null.
            Gdx.app.log("NetworkMessageSerializer", "IOException GetNetworkMessageFromByteArray: "+ex.getMessage());
        }
        finally
        {
            // inObject stays null when the stream constructor itself failed, leaving nothing to
            // close.
            if(inObject != null)
                try
                {
                    inObject.close();
                }
                catch(IOException ex)
                {
                    Gdx.app.log("NetworkMessageSerializer", "IOException GetNetworkMessageFromByteArray::close: "+ex.getMessage());
                }
        }

        return msg;
    }

    public static byte[] toBytes(NetworkMessage msg)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutput outObject;

        // Starts empty so a failed write returns a zero-length array rather than null.
        byte[] messageBuffer = new byte[0];

        try
        {
            outObject = new ObjectOutputStream(bos);
            outObject.writeObject(msg);
            // ObjectOutputStream buffers what it writes; without this flush the array taken next
            // could miss the tail of the message.
            outObject.flush();
            messageBuffer = bos.toByteArray();
        }
        catch (IOException ex)
        {
            Gdx.app.log("NetworkMessageSerializer", "IOException GetByteFromNetworkMessage: "+ex.getMessage());
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                bos.close();
            }
            catch (IOException ex)
            {
                Gdx.app.log("NetworkMessageSerializer", "IOException GetByteFromNetworkMessage::close: "+ex.getMessage());
            }
        }

        return messageBuffer;
    }

}
