uniform sampler2DRect map;
uniform float radius;
uniform float centerx;
uniform float centery;

void main(){
	vec4 c = texture2DRect(map, gl_TexCoord[0].st);
	if (distance(gl_TexCoord[0].st, vec2(centerx, centery)) > radius) c = vec4(0.0, 0.0, 0.0, 1.0);
	gl_FragColor = c;
}
