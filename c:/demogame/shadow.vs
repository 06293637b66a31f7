varying vec4 shadowCoord;

void main()
{
	// the texture matrix takes eye coordinates to the light's depth map
	shadowCoord = gl_TextureMatrix[0] * (gl_ModelViewMatrix * gl_Vertex);
	vec3 n = normalize(gl_NormalMatrix * gl_Normal);
	vec3 l = normalize(gl_LightSource[0].position.xyz);
	gl_FrontColor = vec4(gl_Color.rgb * (0.3 + 0.7 * max(dot(n, l), 0.0)), gl_Color.a);
	gl_Position = ftransform();
}
